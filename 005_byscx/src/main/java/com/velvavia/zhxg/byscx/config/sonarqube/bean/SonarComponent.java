package com.velvavia.zhxg.byscx.config.sonarqube.bean;

/**
 * The component part of a sonar response (nothing in the service reads its members).
 */
public class SonarComponent {
}
