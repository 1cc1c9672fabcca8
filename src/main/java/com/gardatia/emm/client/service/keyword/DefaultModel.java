/*
 * Provides bundled default assets for an SDK directory kept under the app's data directory: one
 * PEM certificate and two JSON rule models, all held as string constants. getRootDir resolves the
 * directory and creates it if absent. saveAssets calls getRootDir first, so the directory exists
 * before the three writes, and then writes each constant to a file named by its matching name
 * constant. Nothing is read back here, and no state is kept between calls.
 */
package com.gardatia.emm.client.service.keyword;

import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class DefaultModel {

    /**
     * Directory name appended to AppEnv.getDataDir() by getRootDir; the string value is used as
     * written, whatever the constant's spelling.
     */
    public static final String PZAL_SDK_ROOT_DIR_NAME = "pazl_sdk";

    /**
     * File name under which saveAssets writes CRT_CONTENT; changing it changes where the
     * certificate lands, not its content.
     */
    public static final String CRT_NAME = "20211229_pa18.com.crt";
    /**
     * File name for PRD_CONTENT, written beside the certificate in the same root directory.
     */
    public static final String PRD_NAME = "default_prd";
    /**
     * File name for STG_CONTENT, paired with STG_NAME the same way PRD_NAME is paired with
     * PRD_CONTENT.
     */
    public static final String STG_NAME = "default_stg";

    /**
     * PEM-encoded certificate text with BEGIN/END markers and a trailing newline, written
     * verbatim; any edit to the base64 body invalidates it.
     */
    public static final String CRT_CONTENT = "-----BEGIN CERTIFICATE-----\n"+
"MIIG0jCCBbqgAwIBAgIQBCiOVFSYHcuVjVctOhV84jANBgkqhkiG9w0BAQsFADBf\n"+
"MQswCQYDVQQGEwJVUzEVMBMGA1UEChMMRGlnaUNlcnQgSW5jMRkwFwYDVQQLExB3\n"+
"d3cuZGlnaWNlcnQuY29tMR4wHAYDVQQDExVHZW9UcnVzdCBDTiBSU0EgQ0EgRzEw\n"+
"HhcNMTkwOTMwMDAwMDAwWhcNMjExMjI5MTIwMDAwWjCBjzELMAkGA1UEBhMCQ04x\n"+
"EjAQBgNVBAgTCUd1YW5nRG9uZzERMA8GA1UEBxMIU2hlblpoZW4xNjA0BgNVBAoT\n"+
"LVBJTkcgQU4gSU5TVVJBTkNFKEdST1VQKSBDT01QQU5ZIE9GIENISU5BLExURDEM\n"+
"MAoGA1UECxMDU1NMMRMwEQYDVQQDDAoqLnBhMTguY29tMIIBIjANBgkqhkiG9w0B\n"+
"AQEFAAOCAQ8AMIIBCgKCAQEAxBNpeub57GjPh8kV+mXAryoFHQ9+FiyKhTrUE+UJ\n"+
"fCZzdh4awRQX0FwTFaGAOJHU4SSbTi2pCY9oDuphTBt5nDRRP+GNAnV0aLCO9DhN\n"+
"bw0/bbU/1RtN4TyFSMj0XkQfrLlOT/Ppwh/67sRiTXu07F/QpTCJF1i/i71MIyGg\n"+
"zLD3jze0UFci/E4cRiyYzcfXJfiM2s8FikD0JDS4ZMJ0YCNSYCo/dL1JXtZ0nOJA\n"+
"2l9SCgSxBB1Xf4VTbjeIzH2QWKZGhPxMJaCksPI4I8jIv5UUWz8oItpY5zro7t6r\n"+
"m0g8g43cCfLtqqe2bc4azLaZ4UlDRlAhe8jhOygLK6FalwIDAQABo4IDVzCCA1Mw\n"+
"HwYDVR0jBBgwFoAUkZ9eMRWuEJ+tYMH3wcyqSDQvDCYwHQYDVR0OBBYEFGXiiav6\n"+
"+SPNbBf7z/BDD7ZuMNKUMB8GA1UdEQQYMBaCCioucGExOC5jb22CCHBhMTguY29t\n"+
"MA4GA1UdDwEB/wQEAwIFoDAdBgNVHSUEFjAUBggrBgEFBQcDAQYIKwYBBQUHAwIw\n"+
"dQYDVR0fBG4wbDA0oDKgMIYuaHR0cDovL2NybDMuZGlnaWNlcnQuY29tL0dlb1Ry\n"+
"dXN0Q05SU0FDQUcxLmNybDA0oDKgMIYuaHR0cDovL2NybDQuZGlnaWNlcnQuY29t\n"+
"L0dlb1RydXN0Q05SU0FDQUcxLmNybDBMBgNVHSAERTBDMDcGCWCGSAGG/WwBATAq\n"+
"MCgGCCsGAQUFBwIBFhxodHRwczovL3d3dy5kaWdpY2VydC5jb20vQ1BTMAgGBmeB\n"+
"DAECAjBvBggrBgEFBQcBAQRjMGEwIQYIKwYBBQUHMAGGFWh0dHA6Ly9vY3NwLmRj\n"+
"b2NzcC5jbjA8BggrBgEFBQcwAoYwaHR0cDovL2NybC5kaWdpY2VydC1jbi5jb20v\n"+
"R2VvVHJ1c3RDTlJTQUNBRzEuY3J0MAkGA1UdEwQCMAAwggF+BgorBgEEAdZ5AgQC\n"+
"BIIBbgSCAWoBaAB3AO5Lvbd1zmC64UJpH6vhnmajD35fsHLYgwDEe4l6qP3LAAAB\n"+
"bX/oUWIAAAQDAEgwRgIhANepUYYyQCUIsmQ2Y9zgAdWU6orAMCzNQyc9ckC9UiU6\n"+
"AiEAmR75I4SJ5NobXl1Qcn1XcweaMusRV5LcS7N3Uh/NbqMAdgCHdb/nWXz4jEOZ\n"+
"X73zbv9WjUdWNv9KtWDBtOr/XqCDDwAAAW1/6FHMAAAEAwBHMEUCIQDBcolnxUP+\n"+
"PFnkIXqynYLVV+R/7mWm+/HRWNZdNZmoGwIgZAMpmwN0Wlq5oz33SJYUrCbRXjgm\n"+
"Bvfvzwvwdmc3WeQAdQBElGUusO7Or8RAB9io/ijA2uaCvtjLMbU/0zOWtbaBqAAA\n"+
"AW1/6FDRAAAEAwBGMEQCIB8yMpMXtESFmTXGijoM0JfckuGai+D8aFgrjQMyXagh\n"+
"AiBUsAK2YxE7try8zHS5g5Uob+5MYAUb8VsaS6j9rKTyFTANBgkqhkiG9w0BAQsF\n"+
"AAOCAQEAmCRXbQjMXC0slz+fFf91eNeakBqZvYpwKZrLtXUFS5C0xOElbJYncYz0\n"+
"HZe8ro/b5goakDY4a5g9E4wpezMPT9md2Rd9h8e6dHejRam/aOJ13wEkc1ANdDjt\n"+
"vT4OtxEn8uMjDdKm/9iSqNx9Jb+RybabDNW021FM3Jb2A1hBRaATjry7Z4wuzzwA\n"+
"ADRiR5SptbfzdDNtv5KQbpD4Rd/t1coTL9bot4rQrYuFrfwaq40l9hT+CRXTYjz+\n"+
"WHKADk/QExZvP3APardM2Ctcbd3ghi+N3NyqlknK+YuccGO2mXNQnRZ60IRYbmlZ\n"+
"wrQ6Af+Aw0Y8n6kPnY1+U6PP0Am6vA==\n"+
"-----END CERTIFICATE-----\n";

    /**
     * A JSON array holding one model object. Its unionRule joins four rule names in brackets with
     * "|". In each ruleList entry, ruleExpression either joins bracketed slot names or holds a raw
     * regex. Slots hold either a regex or phrases separated by ";". In Java source "\\\\d" becomes
     * the JSON text "\\d", which JSON-decodes to \d, so every regex needs both escaping layers
     * kept in step when edited.
     */
    public static final String PRD_CONTENT = "[\n" +
"    {\n" +
"        \"idQcUnionModelModel\":\"9ee384696f8fffd2016fae79acdf0eb1\",\n" +
"        \"status\":\"Y\",\n" +
"        \"modelName\":\"违禁词\",\n" +
"        \"qcSceneIdList\":[\n" +
"\n" +
"        ],\n" +
"        \"unionRule\":\"[rule_辱骂F]|[rule_1]|[rule_财务]|[rule_id]\",\n" +
"        \"repairRule\":null,\n" +
"        \"modelScope\":\"10000000\",\n" +
"        \"prdModelId\":null,\n" +
"        \"updatedDate\":\"2020-01-08 18:15:52.176\",\n" +
"        \"updatedBy\":\"EDITOR0001\",\n" +
"        \"ruleList\":[\n" +
"            {\n" +
"                \"ruleName\":\"rule_1\",\n" +
"                \"ruleExpression\":\"[slot_1]|[slot_2]|[slot_减免本金]\",\n" +
"                \"matchRole\":\"1\"\n" +
"            },\n" +
"            {\n" +
"                \"ruleName\":\"rule_财务\",\n" +
"                \"ruleExpression\":\"[slot_提现费]|[slot_财务关系]\",\n" +
"                \"matchRole\":\"1\"\n" +
"            },\n" +
"            {\n" +
"                \"ruleName\":\"rule_id\",\n" +
"                \"ruleExpression\":\"(^\\\\d{15}$)|(^\\\\d{18}$)|(^\\\\d{17}(\\\\d|X|x)$)\",\n" +
"                \"matchRole\":\"1\"\n" +
"            },\n" +
"            {\n" +
"                \"ruleName\":\"rule_辱骂F\",\n" +
"                \"ruleExpression\":\"(操|日|干|草|艹|靠|cao).{1,4}(妈|娘|妹|大爷|母|娘|奶|姥|ma)\",\n" +
"                \"matchRole\":\"1\"\n" +
"            }\n" +
"        ],\n" +
"        \"slotList\":[\n" +
"            {\n" +
"                \"slotName\":\"slot_2\",\n" +
"                \"slotLexicon\":\"去你.{0,8}单位.{0,8}调查\"\n" +
"            },\n" +
"            {\n" +
"                \"slotName\":\"slot_减免本金\",\n" +
"                \"slotLexicon\":\"(?<!不会.{0,3}|不可以.{0,3}|不.{0,3})减免本金\"\n" +
"            },\n" +
"            {\n" +
"                \"slotName\":\"slot_1\",\n" +
"                \"slotLexicon\":\"打你[^\\\\\\\\u4e00-\\\\\\\\u9fff]{0,10}通讯录\"\n" +
"            },\n" +
"            {\n" +
"                \"slotName\":\"slot_财务关系\",\n" +
"                \"slotLexicon\":\"把钱给我;把钱转给客服;把钱转给我们业务员;把钱转给我们;把钱转我卡;给我转钱;款项转给我;你转给我;钱转给我们;钱转过来;授权转给我;把钱转给我;微信转给我\"\n" +
"            },\n" +
"            {\n" +
"                \"slotName\":\"slot_提现费\",\n" +
"                \"slotLexicon\":\"红包给我;发红包给我;发我红包;给我手续费;给我提现费;手续费给我;提现费给我\"\n" +
"            }\n" +
"        ]\n" +
"    }\n" +
"]";

    /**
     * Same JSON as PRD_CONTENT except for the idQcUnionModelModel value, so rule or slot edits
     * must be made in both constants to keep the two files aligned.
     */
    public static final String STG_CONTENT = "[\n" +
"    {\n" +
"        \"idQcUnionModelModel\":\"9e8c94366f453aa8016f464b11d71664\",\n" +
"        \"status\":\"Y\",\n" +
"        \"modelName\":\"违禁词\",\n" +
"        \"qcSceneIdList\":[\n" +
"\n" +
"        ],\n" +
"        \"unionRule\":\"[rule_辱骂F]|[rule_1]|[rule_财务]|[rule_id]\",\n" +
"        \"repairRule\":null,\n" +
"        \"modelScope\":\"10000000\",\n" +
"        \"prdModelId\":null,\n" +
"        \"updatedDate\":\"2020-01-08 18:15:52.176\",\n" +
"        \"updatedBy\":\"EDITOR0001\",\n" +
"        \"ruleList\":[\n" +
"            {\n" +
"                \"ruleName\":\"rule_1\",\n" +
"                \"ruleExpression\":\"[slot_1]|[slot_2]|[slot_减免本金]\",\n" +
"                \"matchRole\":\"1\"\n" +
"            },\n" +
"            {\n" +
"                \"ruleName\":\"rule_财务\",\n" +
"                \"ruleExpression\":\"[slot_提现费]|[slot_财务关系]\",\n" +
"                \"matchRole\":\"1\"\n" +
"            },\n" +
"            {\n" +
"                \"ruleName\":\"rule_id\",\n" +
"                \"ruleExpression\":\"(^\\\\d{15}$)|(^\\\\d{18}$)|(^\\\\d{17}(\\\\d|X|x)$)\",\n" +
"                \"matchRole\":\"1\"\n" +
"            },\n" +
"            {\n" +
"                \"ruleName\":\"rule_辱骂F\",\n" +
"                \"ruleExpression\":\"(操|日|干|草|艹|靠|cao).{1,4}(妈|娘|妹|大爷|母|娘|奶|姥|ma)\",\n" +
"                \"matchRole\":\"1\"\n" +
"            }\n" +
"        ],\n" +
"        \"slotList\":[\n" +
"            {\n" +
"                \"slotName\":\"slot_2\",\n" +
"                \"slotLexicon\":\"去你.{0,8}单位.{0,8}调查\"\n" +
"            },\n" +
"            {\n" +
"                \"slotName\":\"slot_减免本金\",\n" +
"                \"slotLexicon\":\"(?<!不会.{0,3}|不可以.{0,3}|不.{0,3})减免本金\"\n" +
"            },\n" +
"            {\n" +
"                \"slotName\":\"slot_1\",\n" +
"                \"slotLexicon\":\"打你[^\\\\\\\\u4e00-\\\\\\\\u9fff]{0,10}通讯录\"\n" +
"            },\n" +
"            {\n" +
"                \"slotName\":\"slot_财务关系\",\n" +
"                \"slotLexicon\":\"把钱给我;把钱转给客服;把钱转给我们业务员;把钱转给我们;把钱转我卡;给我转钱;款项转给我;你转给我;钱转给我们;钱转过来;授权转给我;把钱转给我;微信转给我\"\n" +
"            },\n" +
"            {\n" +
"                \"slotName\":\"slot_提现费\",\n" +
"                \"slotLexicon\":\"红包给我;发红包给我;发我红包;给我手续费;给我提现费;手续费给我;提现费给我\"\n" +
"            }\n" +
"        ]\n" +
"    }\n" +
"]";

    /**
     * Builds the root path from AppEnv.getDataDir() plus "/" and PZAL_SDK_ROOT_DIR_NAME; if
     * AppEnv.getDataDir() returns "/data", the result is "/data/pazl_sdk".
     */
    public static String getRootDir() {
        String rootPath = AppEnv.getDataDir()+ "/" + PZAL_SDK_ROOT_DIR_NAME;
        File root = new File(rootPath);
        // The existence check runs on every call, so repeated calls only attempt creation while
        // the directory is missing.
        if(!root.exists()) {
           FileUtils.mkdirs(root, false);
        }
        // The path string is returned whether or not mkdirs succeeded, because no result from
        // mkdirs is checked; callers writing into it will hit any failure there instead.
        return rootPath;
    }

    /**
     * Writes all three assets in a fixed order: certificate, then PRD model, then STG model. No
     * write result is checked, so a failure on one write does not stop the next.
     */
    public static void saveAssets() {
       // Must run before the writes: getRootDir is what creates the target directory.
       String dir = getRootDir();

       // Each path is built by plain concatenation with "/", so the names must not contain
       // separators unless subdirectories are meant and already exist.
       FileUtils.writeFile(dir+ "/" + CRT_NAME, CRT_CONTENT);
       FileUtils.writeFile(dir+ "/" + PRD_NAME, PRD_CONTENT);
       FileUtils.writeFile(dir+ "/" + STG_NAME, STG_CONTENT);
    }
}
