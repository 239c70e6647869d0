package app.forms.widget;

import java.util.logging.Logger;

class FontDataListener
{
 private static final Logger logger = Logger.getLogger(FontDataListener.class.getName());
 static 
 {   
  // Records from this logger are not passed to parent handlers.
  logger.setUseParentHandlers(false);
 }

 /**
  * The input is in bytes. For example, 100 MB gives (100 − 20) / 20 = 4, and anything under 40 MB
  * gives 0.
  */
 static int computeCacheSize(long memSize_long)
 { 
  // megabytes above a 20 MB reserve, one unit per 20 MB
  memSize_long = (memSize_long / 1024 / 1024) - 20;
  memSize_long = Math.max(0, memSize_long); 
  return (int)((memSize_long / 20) * 1); 
 }  
}
