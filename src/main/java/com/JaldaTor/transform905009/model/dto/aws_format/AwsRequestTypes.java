/*
 * Empty base type that lets AwsRequestDto hold any subclass as RequestItems.
 */
package com.JaldaTor.transform905009.model.dto.aws_format;

public abstract class AwsRequestTypes {

}
