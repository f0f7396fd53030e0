package com.drabefen.nativeapi.adaptor;

/**
 * The result of one item of a vote.
 */
public class VoteItemResult {
}
