/*
 * HTTP verbs passed to BKTask.setRequestMethod; order fixes each noted ordinal.
 */
package zp.satu.pratesisBETA.Enum;

public enum RequestMethod {
    POST, // 0
    GET, // 1
    PUT // 2
}
