package com.litesuits.orm.db.enums;

/**
 * Stand-in for LiteOrm's key assignment kinds; the stand-in stores keys as given.
 */
public enum AssignType {
    /**
     * This stub has only BY_MYSELF, unlike LiteOrm, which also defines AUTO_INCREMENT.
     */
    BY_MYSELF
}
