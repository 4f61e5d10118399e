/*
 * Holds a rule page path given relative to the server.
 */
package com.quavafen.stepaward.business.consts;

/**
 * 规则页面在服务器上的路径
 */
public class RuleKeys {
    public static final String WITHDRAW_RULE = "h5/withdraw_rule.html";
}
