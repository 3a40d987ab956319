package chat.api;

/**
 * Possible status values for a given chat request.
 *
 */
public enum RequestStatus
{
   /**
    * Declaration order fixes each constant's ordinal; reordering changes ordinal() values.
    */
   Requested,
   Completed,
   Canceled,
   Failed,
   LocalError
}
