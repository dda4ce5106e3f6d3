/*
 * Holds the REST base address, the site address and the category query paths that the activities
 * and fragments join into request addresses. Paths ending in "page" are not complete: callers
 * append "=" and a page number, as Splash does with "=1".
 */
package com.dordatra.newsato;

public class ApiEndpoints {
    public static String apiBaseUrl = "https://www.portal.example/wp-json/wp/v2/";
    public static String siteUrl = "https://www.portal.example/";
    public static String registerDeviceUrl = "https://www.newsportal.example/wp-json/apnwp/register";
    public static String categoriesPath = "categories";
    /**
     * Example: apiBaseUrl plus this path plus "=1" asks the posts API for the first page of
     * category 9.
     */
    public static String postsCategory9Page = "posts?categories=9&page";
    public static String postsCategory6Page = "posts?categories=6&page";
    public static String postsCategory5Page = "posts?categories=5&page";
    public static String postsCategory10Page = "posts?categories=10&page";
    public static String postsCategory18Page = "posts?categories=18&page";
    public static String postsCategory17Page = "posts?categories=17&page";
    public static String postsCategory4Page = "posts?categories=4&page";
    public static String postsCategory11Page = "posts?categories=11&page";
    /**
     * These two already carry a full query for ten posts per page and take nothing appended.
     */
    public static String category12PerPage = "posts?categories=12&per_page=10";
    public static String category13PerPage = "posts?categories=13&per_page=10";
    public static String postsCategory724Page = "posts?categories=724&page";
    public static String postsCategory15Page = "posts?categories=15&page";
    public static String postsCategory1361Page = "posts?categories=1361&page";
    public static String postsCategory8Page = "posts?categories=8&page";
    public static String postsCategory7Page = "posts?categories=7&page";
}
