/*
 * Exposes one custom permission name as a shared string constant.
 */
package com.obsalia.obsalia;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.obsalia.mobile.permission.C2D_MESSAGE";
  }
}
