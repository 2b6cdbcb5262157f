/*
 * Room type converters that store a Date as its epoch-millisecond long and rebuild it; fromDate
 * needs a non-null date.
 */
package com.mitenix.audiototext.database.converters;

import androidx.room.TypeConverter;

import java.util.Date;

public class RecognitionDateConverter {
    @TypeConverter
    public long fromDate(Date date){
        return date.getTime();
    }

    @TypeConverter
    public Date toDate(long value){
        return new Date(value);
    }
}
