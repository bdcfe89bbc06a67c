/*
 * Declares an empty class with no fields, methods or state beyond Object's.
 */
package com.mobile.bonrix.deetelrecharge.model;

public class MyProfileCityBean {
}
