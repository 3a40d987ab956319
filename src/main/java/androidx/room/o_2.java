/*
 * Empty final class that implements k4.a_2 and adds no members.
 */
package androidx.room;

public final class o_2
  implements k4.a_2
{
}
