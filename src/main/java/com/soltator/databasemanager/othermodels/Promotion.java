/*
 * Serializable promotion card data: the card type, header and subheader texts, a background image
 * and an action button text; ENGAGEMENT_CARD is the only type.
 */
package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** A promotion card shown with an adventure. */
public class Promotion implements Serializable {

    public enum PromotionType {
        ENGAGEMENT_CARD
    }

    public PromotionType type;
    public String header;
    public String subheader;
    public String backgroundImage;
    public String action_button;
}
