/*
 * Declares no fields or methods, so every instance carries only its type.
 */
package com.belsafen.uhoodriver.ui.activity.officialcarthree.bean;

public class EventFreeBean {
}
