/*
 * Builds the course detail address by appending the course id and the current user's id, read from
 * the app's user repository; a null course gives null.
 */
package com.telrono.caipudaquan.utils;

import androidx.annotation.Nullable;

import com.telrono.caipudaquan.module.course.Course;
import com.telrono.caipudaquan.provider.AppContext;

public class UrlHelper {

	@Nullable
	public static String toDetailUrl(Course course) {
		if (course == null) {
			return null;
		}

		return "https://api.example/v3/dish/getCourseDetails?id=" + course.getId() + "&t=" + AppContext.getInstance().getUserRepository().getValue().getUserId();
	}

}
