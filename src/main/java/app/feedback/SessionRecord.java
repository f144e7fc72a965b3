/*
 * Holder for a session's details with a dirty flag. Every setter except setDirty sets the flag,
 * and callers read isDirty and clear it with setDirty(false). The submission time is kept as text
 * and is turned into a Date only on request.
 */
package app.feedback;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SessionRecord.java
 *
 * Holds the details of a session. Every setter marks the record as dirty.
 *
 **/
public class SessionRecord {

  private int count;
  private String label, title, summary, footer, submittedAt, note;
  private boolean anonymous = false;
  private boolean closed = false;
  /**
   * Starts false, so a new record counts as unchanged until a setter runs.
   */
  private boolean dirty = false;

  /**
   * Parses submittedAt in the pattern "yyyy-MM-dd HH:mm:ss" and falls back to the current time if
   * it is null or does not match. A new formatter is made on each call because SimpleDateFormat is
   * not thread-safe.
   */
  public Date parseDate(){
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try{
      return format.parse(submittedAt);
    } catch(Exception e){}
    return new Date();
  }

  public void setLabel(String label){ this.label = label; dirty = true; }
  public void setSubmittedAt(String at){ this.submittedAt = at; dirty = true; }
  public void setClosed(boolean closed){ this.closed = closed; dirty = true; }
  public void setTitle(String title){ this.title = title; dirty = true; }
  public void setSummary(String summary){ this.summary = summary; dirty = true; }
  public void setFooter(String footer){ this.footer = footer; dirty = true; }
  public void setNote(String note){ this.note = note; dirty = true; }
  public void setAnonymous(boolean anon){ this.anonymous = anon; dirty = true; }
  public void setCount(int count){ this.count = count; dirty = true; }

  public String getLabel(){ return label; }
  public boolean isDirty(){ return dirty; }
  public String getSummary(){ return summary; }
  public String getFooter(){ return footer; }
  public String getNote(){ return note; }
  public int getCount(){ return count; }
  public boolean isClosed(){ return closed; }
  public boolean isAnonymous(){ return anonymous; }
  /**
   * The only setter that does not itself mark the record dirty.
   */
  public void setDirty(boolean dirty){ this.dirty = dirty; }

}
