/* Stand-in for the velvavia framework (no registry serves it): a service's data set-up, run once after start. */
package com.velvavia.database.service;

public interface DbDataInitializer {
    void init();
}
