/*
 * Event carrying the id of a menu scan that the upload just created on the server.
 */
package app.jobs;

public final class MenuScanCreatedEvent {
  public final int menuScanId;

  public MenuScanCreatedEvent(int menuScanId) {
    this.menuScanId = menuScanId;
  }
}
