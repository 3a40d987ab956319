package vintages;

/**
 * Posted after a user vintage was reloaded from the server; carries its vintage id.
 */
public final class UserVintageRefreshedEvent {
    public final Long vintageId;

    public UserVintageRefreshedEvent(Long vintageId) {
        this.vintageId = vintageId;
    }
}
