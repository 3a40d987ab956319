/*
 * Empty final class that implements k4.e_2 and adds no members.
 */
package androidx.room;

public final class q_2
  implements k4.e_2
{
}
