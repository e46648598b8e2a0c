/*
 * Carries the BindingBuildInfo annotation and declares no members.
 */
package com.telrono.caipudaquan;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {}
