package com.soltator.jsonModels;

import java.util.List;

/**
 * A response that carries a list of cards.
 */
public class SuperCardResponse implements java.io.Serializable {
    public List<Card> cards;
}
