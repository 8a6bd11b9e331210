/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package zp.satu.pratesisBETA;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "zp.satu.pratesis.permission.C2D_MESSAGE";
  }
}
