/*
 * A competition as the backend sends it, adding nothing to Competition.
 */
package com.soltator.restmanager.vivinomodels;

import com.soltator.databasemanager.vivinomodels.Competition;
public class CompetitionBackend extends Competition {
}
