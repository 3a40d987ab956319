/*
 * Immutable holder of one non-null MenuScanFull reference given at construction.
 */
package app.holders

import com.soltator.restmanager.jsonModels.MenuScanFull

class MenuScan(val menuScanFull: MenuScanFull)
