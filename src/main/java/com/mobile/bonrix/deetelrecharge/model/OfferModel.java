/*
 * Holds one offer item as six strings: Id, ItemName, ItemDescription, Price, ItemImage and MinQty,
 * each null until set. Price and MinQty are text, so a price sum or quantity check must parse them
 * first. ItemImage is stored as given, with no check.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class OfferModel {

    private String Id, ItemName, ItemDescription, Price, ItemImage, MinQty;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemDescription() {
        return ItemDescription;
    }

    public void setItemDescription(String itemDescription) {
        ItemDescription = itemDescription;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getItemImage() {
        return ItemImage;
    }

    public void setItemImage(String itemImage) {
        ItemImage = itemImage;
    }

    public String getMinQty() {
        return MinQty;
    }

    public void setMinQty(String minQty) {
        MinQty = minQty;
    }
}
