/*
 * Rating statistics; the average and the count are boxed and may be null, while the wine and
 * winery counts default to zero.
 */
package com.soltator.databasemanager.othermodels;

import com.soltator.databasemanager.vivinomodels.StatisticsStatus;

import java.io.Serializable;

/** Rating statistics as the backend sends them. */
public class Statistics implements Serializable {
    public Float ratingsAverage;
    public Integer ratingsCount;
    public StatisticsStatus status;
    public int winesCount;
    public int wineriesCount;
}
