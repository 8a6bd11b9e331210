/*
 * Choices for confirming a leave request; inserting constants shifts the noted ordinals.
 */
package zp.satu.pratesisBETA.Enum;

public enum LeaveConfirmType {
    DELETE,  // 0
    POST // 1
}
