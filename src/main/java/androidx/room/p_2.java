/*
 * Implements SupportSQLiteProgram in two modes chosen by a. In mode 0, bound values are recorded
 * in a List by 1-based index; with any other value, each call is forwarded to a wrapped
 * SQLiteProgram. The constructor sets mode 1. In mode 0, b must hold a List, because every
 * recording path casts it, and close does nothing.
 */
package androidx.room;

import android.database.sqlite.SQLiteProgram;

import java.util.List;

public class p_2
  implements androidx.sqlite.db.SupportSQLiteProgram
{
  /**
   * Mode flag: 0 records into a List, and any other value delegates to SQLiteProgram.
   */
  public final int a;
  public final Object b;
  
  public p_2(SQLiteProgram program)
  {
    this.a = 1;
    this.b = program;
  }
  
  @Override
  public final void bindDouble(int index, double value)
  {
    switch (this.a)
    {
    case 0: 
      b(index, value);
      return;
    default: 
      ((SQLiteProgram)this.b).bindDouble(index, value);
      return;
    }
  }
  
  // Stores a value at a 1-based index, growing the list with nulls as needed.
  public final void b(int index, Object value)
  {
    // For example, binding index 3 on an empty list adds nulls at positions 0 to 2 and then sets
    // position 2. An index of 0 or below gives a negative position, and set throws.
    int position = index - 1;
    Object target = this.b;
    if (position >= ((List)target).size()) {
      for (int i = ((List)target).size(); i <= position; i++) {
        ((List)target).add(null);
      }
    }
    ((List)target).set(position, value);
  }
  
  @Override
  public final void close()
  {
    switch (this.a)
    {
    case 0: 
      return;
    default: 
      ((SQLiteProgram)this.b).close();
      return;
    }
  }
  
  @Override
  public final void bindBlob(int index, byte[] value)
  {
    switch (this.a)
    {
    case 0: 
      b(index, value);
      return;
    default: 
      ((SQLiteProgram)this.b).bindBlob(index, value);
      return;
    }
  }
  
  @Override
  public final void bindString(int index, String value)
  {
    switch (this.a)
    {
    case 0: 
      b(index, value);
      return;
    default: 
      ((SQLiteProgram)this.b).bindString(index, value);
      return;
    }
  }
  
  @Override
  public final void bindLong(int index, long value)
  {
    switch (this.a)
    {
    case 0: 
      b(index, value);
      return;
    default: 
      ((SQLiteProgram)this.b).bindLong(index, value);
      return;
    }
  }
  
  @Override
  public final void bindNull(int index)
  {
    switch (this.a)
    {
    case 0: 
      b(index, null);
      return;
    default: 
      ((SQLiteProgram)this.b).bindNull(index);
      return;
    }
  }

  @Override
  public final void clearBindings()
  {
    switch (this.a)
    {
    // Recorded values are dropped.
    case 0: 
      ((List)this.b).clear();
      return;
    default: 
      ((SQLiteProgram)this.b).clearBindings();
      return;
    }
  }
}
