// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker) entity.DatimeEntity: a date and a time;
// only the members this project calls.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.io.Serializable;
import java.util.Date;

public class DatimeEntity implements Serializable {
    private DateEntity date;
    private TimeEntity time;

    public static DatimeEntity now() {
        Date now = new Date();
        DatimeEntity entity = new DatimeEntity();
        entity.setDate(DateEntity.target(now));
        entity.setTime(TimeEntity.target(now));
        return entity;
    }

    /** Now moved by this many years (negative: into the past). */
    public static DatimeEntity yearOnFuture(int year) {
        DatimeEntity entity = now();
        entity.setDate(DateEntity.yearOnFuture(year));
        return entity;
    }

    public DateEntity getDate() {
        return date;
    }

    public void setDate(DateEntity date) {
        this.date = date;
    }

    public TimeEntity getTime() {
        return time;
    }

    public void setTime(TimeEntity time) {
        this.time = time;
    }
}
