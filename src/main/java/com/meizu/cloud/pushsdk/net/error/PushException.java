/*
 * Checked exception for push networking failures that carries an optional ErrorEntity, a numeric
 * code, a detail string and a text string, each set separately after construction.
 */
package com.meizu.cloud.pushsdk.net.error;

import com.meizu.cloud.pushsdk.net.http.ErrorEntity;

public class PushException extends Exception {
   private String detail;
   /**
    * Stays 0 until setCode is called, so 0 means no code was set.
    */
   private int code = 0;
   private String text;
   private ErrorEntity errorEntity;

   public PushException() {
   }

   public PushException(ErrorEntity errorEntity) {
      this.errorEntity = errorEntity;
   }

   public PushException(Throwable throwable) {
      super(throwable);
   }

   public ErrorEntity getErrorEntity() {
      return this.errorEntity;
   }

   public void setCode(int code) {
      this.code = code;
   }

   public void setDetail(String detail) {
      this.detail = detail;
   }

   public int getCode() {
      return this.code;
   }

   public void setText(String text) {
      this.text = text;
   }

   public String getText() {
      return this.text;
   }
}
