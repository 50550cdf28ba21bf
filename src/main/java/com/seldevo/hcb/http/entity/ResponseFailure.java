/*
 * Adds nothing to ResponseResult; only its type sets it apart from sibling results.
 */
package com.seldevo.hcb.http.entity;

public class ResponseFailure extends ResponseResult {
}
