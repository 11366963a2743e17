/*
 * Holds the component part of a Sonar response as a plain mutable bean with one getter and setter
 * pair.
 */
package com.velvavia.zhxg.byscx.config.sonarqube.bean;

/**
* sonar返回实体
*/
public class SonarBody {

    private SonarComponent component;

    public SonarComponent getComponent() {
        return component;
    }

    public void setComponent(SonarComponent component) {
        this.component = component;
    }

}
