/*
 * An empty type with no fields or methods, used as the element type of ClientRelationModel's list.
 */
package com.rs.dhb.me.bean;

public class ContactItem {
}
