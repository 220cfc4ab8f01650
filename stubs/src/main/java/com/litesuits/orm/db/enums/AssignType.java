/*
 * Stand-in for LiteOrm's AssignType (com.litesuits.orm.db.enums): how a primary key gets its
 * value. AUTO_INCREMENT lets the database number new rows.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    AUTO_INCREMENT
}
