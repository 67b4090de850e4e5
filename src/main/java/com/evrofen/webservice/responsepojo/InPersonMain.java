package com.evrofen.webservice.responsepojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An in-person course from get_in_person_courses_live with its dates. day is the course's length
 * in days; a date whose day differs is a shorter run that needs two refresher dates.
 */
public class InPersonMain {
    private String id;
    private String name;
    /**
     * Length in days as a string, compared with each CourseDate.day to find shorter runs.
     */
    private String day;
    /**
     * Null when the reply has no course_date key, and an empty list when it is [].
     */
    @SerializedName("course_date")
    private List<CourseDate> courseDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDay() {
        return day;
    }

    public List<CourseDate> getCourseDate() {
        return courseDate;
    }

    public static class CourseDate {
        @SerializedName("course_name")
        private String courseName;
        @SerializedName("start_date")
        private String startDate;
        @SerializedName("end_date")
        private String endDate;
        private String price;
        private String location;
        /**
         * Differs from the course's day on a shorter run, which then needs two refresher dates.
         */
        private String day;

        public String getCourseName() {
            return courseName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getPrice() {
            return price;
        }

        public String getLocation() {
            return location;
        }

        public String getDay() {
            return day;
        }
    }
}
