package org.cyritra.bloc.usercenter;

/**
 * One field of a reported record: its JSON tag, its value type and whether it is required.
 */
public interface IDataModel {

    /**
     * Key of the field in the record's JSON.
     */
    String getTag();

    /**
     * Value type: 1 = int, 2 = long, 3 = string.
     */
    int getType();

    /**
     * True when the field is expected to be set before the record is sent.
     */
    boolean isCore();
}
