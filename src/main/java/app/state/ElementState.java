package app.state;

import app.io.streams.AsyncStream;

//BEGIN OF STRUCT
public class ElementState {
  /**
   * Plain state holder; setters store references as given, with no null checks or copying.
   */
  private AsyncStream source;
  private String title;
  private AsyncStream target;
  private boolean enabled;
  private String subtitle;
  /**
   * Unset fields keep Java defaults: level 0, enabled false, strings and streams null.
   */
  private int level;
  //START OF CODE

  public void setTarget(AsyncStream aTarget)
  {
    target = aTarget;
  }//END OF METHOD

  public String getTitle()
  {
    return title;
  }//END OF METHOD

  public boolean isEnabled()
  {
    return enabled;
  }//END OF METHOD

  /**
   * Any int is accepted; no range is enforced on level.
   */
  public void setLevel(int aLevel)
  {
    level = aLevel;
  }//END OF METHOD

  public void setEnabled(boolean flag)
  {
    enabled = flag;
  }//END OF METHOD

  public void setTitle(String aTitle)
  {
    title = aTitle;
  }//END OF METHOD

  public void setSubtitle(String aSubtitle)
  {
    subtitle = aSubtitle;
  }//END OF METHOD

  public int getLevel()
  {
    return level;
  }//END OF METHOD

  public AsyncStream getSource()
  {
    return source;
  }//END OF METHOD

  public void setSource(AsyncStream aSource)
  {
    source = aSource;
  }//END OF METHOD

  public AsyncStream getTarget()
  {
    return target;
  }//END OF METHOD

  public String getSubtitle()
  {
    return subtitle;
  }//END OF METHOD

}//END OF CLASS
