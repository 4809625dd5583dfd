package com.velnoza.jbp.common.config;

/**
 * Custom exception indicating an issue with configuring Keycard Manager.
 */

public class InvalidConfigException extends Exception {


   /**
    * Public Constructor for this exception object.
    */
   public InvalidConfigException() {

   }

   /**
    * Public Constructor for this exception object taking a string.
    *
    * @param msg Error message.
    */
   public InvalidConfigException(String msg) {

       // The message is kept for getMessage, so callers can report why a settings group was
       // rejected.
       super(msg);

   }

   /**
    * Public Constructor for this exception object taking a Throwable.
    *
    * @param ex Exception or throwable indicating the exception.
    */
   public InvalidConfigException(Throwable ex) {

       // The failure is kept as the cause, so its stack trace still appears in logs.
       super(ex);

   }

}
