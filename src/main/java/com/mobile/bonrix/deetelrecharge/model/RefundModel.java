package com.mobile.bonrix.deetelrecharge.model;

/** A refund list row: the same fields as a transaction. */
public class RefundModel extends TranscationModel {
}
