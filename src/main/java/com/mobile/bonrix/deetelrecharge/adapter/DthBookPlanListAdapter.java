package com.mobile.bonrix.deetelrecharge.adapter;

/**
 * Declares a class with no fields or methods of its own.
 */
public class DthBookPlanListAdapter {
}
