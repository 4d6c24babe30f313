/*
 * Stateless float geometry helpers for circles, segments, lines, rectangles and triangles, with
 * any point they build made by GameController.newGamePoint. The segment test segmentsIntersect
 * first calls the bounding-box test isOverlapping and then checks orientation with cross products.
 * sideOfLine and lineIntersection use the same cross-product idea to locate a point relative to a
 * line.
 */
package jp.obdeTia;

import android.util.FloatMath;

public class Geometry
{
  public void circleTangentPoints(GamePoint[] tanHolder, float cx, float cy, float radius, float px, float py, float pr)
  {
    float dist = FloatMath.sqrt((px - cx) * (px - cx) + (py - cy) * (py - cy));
    
    float ang = (float)Math.atan2(py - cy, px - cx);
    
    // Law of cosines on the triangle of centre, p and result: off is the angle at the centre, so
    // each result lies on this circle at distance pr from p. Example: centre (0,0), radius 3, p
    // (5,0), pr 4 gives (25+9-16)/30 = 0.6 and points (1.8, 2.4) and (1.8, -2.4). An argument
    // outside -1 to 1 makes acos return NaN.
    float off = (float)Math.acos((dist * dist + radius * radius - pr * pr) / (dist * 2.0F * radius));
    
    tanHolder[0] = GameController.newGamePoint(FloatMath.cos(ang + off) * radius + cx, FloatMath.sin(ang + off) * radius + cy);
    tanHolder[1] = GameController.newGamePoint(FloatMath.cos(ang - off) * radius + cx, FloatMath.sin(ang - off) * radius + cy);
  }
  

  // Bounding-box overlap test of the segments (ax, ay)-(bx, by) and (cx, cy)-(dx, dy)
  public boolean isOverlapping(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy)
  {
    // Orders a and b on x, then rejects when both c and d lie strictly beyond the same end, so
    // boxes that only touch still count as overlapping.
    if (ax >= bx) {
      if ((ax < cx) && (ax < dx)) return false;
      if ((bx > cx) && (bx > dx)) { return false;
      }
    }
    else {
      if ((ax > cx) && (ax > dx)) return false;
      if ((bx < cx) && (bx < dx)) { return false;
      }
    }
    if (ay >= by) {
      if ((ay < cy) && (ay < dy)) return false;
      if ((by > cy) && (by > dy)) { return false;
      }
    }
    else {
      if ((ay > cy) && (ay > dy)) return false;
      if ((by < cy) && (by < dy)) { return false;
      }
    }
    return true;
  }
  
  /**
   * Returns true when (orgX, orgY) lies in the axis-aligned box spanned by (sideX, sideY) and
   * (longX, longY), edges included.
   */
  public boolean isInsideTriangle(float orgX, float orgY, float sideX, float sideY, float longX, float longY)
  {
    if (sideX >= longX) {
      if ((orgX < longX) || (sideX < orgX)) return false;
    }
    else if ((orgX < sideX) || (longX < orgX)) { return false;
    }
    if (sideY >= longY) {
      if ((orgY < longY) || (sideY < orgY)) return false;
    }
    else if ((orgY < sideY) || (longY < orgY)) { return false;
    }
    return true;
  }
  
  public boolean segmentsIntersect(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy)
  {
    if (isOverlapping(ax, ay, bx, by, cx, cy, dx, dy)) {
      // ia and ib are cross products whose signs tell which side of line ab the points c and d lie
      // on. Example: a (0,0), b (2,2), c (0,2), d (2,0) gives ia = -4 and ib = 4, so they straddle
      // the line.
      float ia = (ax - bx) * (cy - ay) + (ay - by) * (ax - cx);
      float ib = (ax - bx) * (dy - ay) + (ay - by) * (ax - dx);
      if ((ia > 0.0F) && (ib > 0.0F)) return false;
      if ((ia < 0.0F) && (ib < 0.0F)) return false;
      // Both zero means c and d lie on line ab, which is reported as no intersection; a single
      // zero still passes.
      if ((ia == 0.0F) && (ib == 0.0F)) return false;
      float ic = (cx - dx) * (ay - cy) + (cy - dy) * (cx - ax);
      float id = (cx - dx) * (by - cy) + (cy - dy) * (cx - bx);
      if ((ic > 0.0F) && (id > 0.0F)) return false;
      if ((ic < 0.0F) && (id < 0.0F)) return false;
      if ((ic == 0.0F) && (id == 0.0F)) return false;
      return true;
    }
    return false;
  }
  
  public GamePoint lineIntersection(float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy)
  {
    // ia and ib are proportional to the distances of c and d from line ab, so the result splits cd
    // in the ratio ia : ib. Example: a (0,0), b (2,0), c (1,1), d (1,-3) gives 2 and 6, and the
    // point (1,0).
    float ia = (bx - ax) * (cy - ay) - (cx - ax) * (by - ay);
    float ib = (bx - ax) * (dy - ay) - (dx - ax) * (by - ay);
    if (ia < 0.0F) ia *= -1.0F;
    if (ib < 0.0F) ib *= -1.0F;
    // Both zero means c and d sit on line ab, and null is returned.
    if (ia + ib == 0.0F) return null;
    return GameController.newGamePoint((dx - cx) * ia / (ia + ib) + cx, (dy - cy) * ia / (ib + ia) + cy);
  }
  
  public boolean rectContains(float px, float py, float rx, float ry, float rw, float rh)
  {
    // Strict comparisons keep points on the rectangle's edges out.
    return (rx < px) && (px < rx + rw) && (ry < py) && (py < ry + rh);
  }
  



  public int sideOfLine(float x, float y, float ax, float ay, float bx, float by)
  {
    // Cross product of (a - p) and (b - p). Example: a (0,0), b (1,0), point (0,1) gives -1, so
    // the result is 1.
    float result = (x - ax) * (by - y) + (y - ay) * (x - bx);
    if (result < 0.0F) return 1;
    if (result > 0.0F) return -1;
    return 0;
  }
  
  public float distanceToLine(float x, float y, float ax, float ay, float bx, float by) {
    float abLength = (float)Math.sqrt((ax - x) * (ax - x) + (ay - y) * (ay - y));
    
    float cross = (ax - x) * (by - y) - (ay - y) * (bx - x);
    return (float)Math.sqrt(cross * cross) / abLength;
  }
  
  public boolean isPointInCircle(float touchX, float touchY, float radius, float centerX, float centerY, float pr)
  {
    // Compares squared distances, so no square root is taken; circles that only touch count as
    // outside.
    return (touchX - centerX) * (touchX - centerX) + (touchY - centerY) * (touchY - centerY) < (radius + pr) * (radius + pr);
  }
}
