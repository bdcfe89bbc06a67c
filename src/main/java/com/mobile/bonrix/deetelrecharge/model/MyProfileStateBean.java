/*
 * Declares an empty class that holds no data and adds no methods to Object.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class MyProfileStateBean {
}
