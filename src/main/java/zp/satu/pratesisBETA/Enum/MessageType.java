/*
 * Scopes a message can be addressed to, numbered by declaration order.
 */
package zp.satu.pratesisBETA.Enum;

public enum MessageType {
    COMPANY, // 0
    DIVISION, // 1
    GROUP // 2
}
