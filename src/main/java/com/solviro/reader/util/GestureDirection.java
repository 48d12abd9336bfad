/*
 * Each touch call records a GestureInfo snapshot. Its offsets are measured as start point minus
 * current point, so a positive offsetX means the finger moved left and a positive offsetY means it
 * moved up. ACTION_DOWN sets the start point and time. The first ACTION_MOVE with a nonzero offset
 * picks the direction from the offset angle. ACTION_UP adds duration and speed and keeps the
 * snapshot in lastInfo. ACTION_DOWN does not clear the lock, so callers call reset between
 * gestures.
 */
package com.solviro.reader.util;

import android.view.MotionEvent;

/**
 * Turns a touch sequence into UP, DOWN, LEFT or RIGHT. The direction locks on the first move
 * sample away from the start point and stays until reset.
 */
public class GestureDirection {
  private int lockedDirection;
  /**
   * Half the width in degrees of each vertical sector; with the default 30 the UP and DOWN sectors
   * are 30 degrees wide, and LEFT and RIGHT each get the remaining 150.
   */
  public int halfDegree;
  public double startTime;
  public int degree;
  public int originalPointX;
  public int originalPointY;
  public GestureInfo info;
  public GestureInfo lastInfo;
  public static final int UP = 0;
  public static final int DOWN = 1;
  public static final int LEFT = 2;
  public static final int RIGHT = 3;
  public static final int NULL = -1;

  public GestureDirection(int degree) {
    this.originalPointX = 0;
    this.originalPointY = 0;
    this.lockedDirection = NULL;
    this.degree = degree;
    this.halfDegree = (degree / 2);
  }

  public GestureDirection() {
    this(30);
  }

  public void touch(MotionEvent event) {
    int pointX = (int)event.getX();
    int pointY = (int)event.getY();
    int offsetX = this.originalPointX - pointX;
    int offsetY = this.originalPointY - pointY;
    this.info = new GestureInfo();
    // On ACTION_DOWN these still hold the previous gesture's start point, since the new one is
    // stored only below.
    this.info.originalPointX = this.originalPointX;
    this.info.originalPointY = this.originalPointY;
    this.info.pointX = pointX;
    this.info.pointY = pointY;
    this.info.offsetX = offsetX;
    this.info.offsetY = offsetY;
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      this.info.direction = NULL;
      this.originalPointX = pointX;
      this.originalPointY = pointY;
      this.startTime = System.currentTimeMillis();
    }
    else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      if ((this.lockedDirection == NULL) && ((offsetX != 0) || (offsetY != 0))) {
        int angle = 0;
        // With no offset yet, nothing locks and the direction stays NULL.
        if ((offsetX != 0) || (offsetY != 0)) {
          // With the default 30: offset (10, 0) gives 0 degrees and LEFT, (-10, 0) gives 180 and
          // RIGHT, (0, 10) gives 90 and UP, and (10, 10) gives 45, which is still LEFT.
          angle = (int)Math.toDegrees(Math.atan2(offsetY, offsetX));
        }
        if ((angle <= 90 - this.halfDegree) && (angle >= this.halfDegree - 90)) {
          this.lockedDirection = LEFT;
        }
        else if (((angle <= 180) && (angle > 90 + this.halfDegree)) || ((angle >= -180) && (angle <= -90 - this.halfDegree))) {
          this.lockedDirection = RIGHT;
        }
        else if ((angle > 90 - this.halfDegree) && (angle < 90 + this.halfDegree)) {
          this.lockedDirection = UP;
        }
        else if ((angle < this.halfDegree - 90) && (angle > -90 - this.halfDegree)) {
          this.lockedDirection = DOWN;
        }
      }
      this.info.direction = this.lockedDirection;
    }
    else if (event.getAction() == MotionEvent.ACTION_UP) {
      // Duration is in milliseconds, so velocity is pixels per millisecond; a zero duration gives
      // Infinity, or NaN for a zero offset, not an exception.
      double time = System.currentTimeMillis() - this.startTime;

      this.info.duration = time;
      this.info.velocity = (Math.sqrt(Math.pow(Math.abs(offsetX), 2.0D) + Math.pow(Math.abs(offsetY), 2.0D)) / time);

      this.lastInfo = this.info;
    }
  }

  /**
   * Writes into info, so it needs at least one prior touch call or it throws a
   * NullPointerException.
   */
  public void reset() {
    this.lockedDirection = NULL;
    this.info.direction = NULL;
  }

  public GestureInfo getInfo() {
    return this.info;
  }

  public int getDirection() {
    return this.lockedDirection;
  }

  public static class GestureInfo {
    public int originalPointX;
    public int originalPointY;
    public int pointX;
    public int pointY;
    public int offsetX;
    public int offsetY;
    public double velocity;
    public double duration;
    public double length = 0.0D;

    public int direction;

    public int getDirection() {
      return this.direction;
    }
  }
}
