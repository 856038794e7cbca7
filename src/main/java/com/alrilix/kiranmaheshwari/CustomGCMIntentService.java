/*
 * Inherits all behaviour from the framework's CustomGCMIntentService without changes.
 */
package com.alrilix.kiranmaheshwari;

public class CustomGCMIntentService extends
		com.alrilix.framework.CustomGCMIntentService{
}
