/*
 * States of an overtime request; reordering changes the ordinals noted beside.
 */
package zp.satu.pratesisBETA.Enum;

public enum OvertimeStatus {
    PENDING, // 0
    APPROVE, // 1
    DRAFT, // 2
    REJECTED, // 3
    CANCELED // 4
}
