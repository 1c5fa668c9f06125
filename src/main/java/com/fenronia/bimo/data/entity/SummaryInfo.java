package com.fenronia.bimo.data.entity;

/** Reply of words/getAll: the word. */
public class SummaryInfo extends BaseResponse {
    /**
     * Typed as User, which here holds a word, not an account.
     */
    private User wordEntity;

    public User getWordEntity() { return wordEntity; }
}
