/*
 * Holds four strings describing a module (name, title, router and URL) with no validation. Build
 * it empty and fill it through the setters, or pass all four values to the full constructor.
 */
package com.telrolia.ecloudbase.api.bean;

public class ModuleLogData {
    private String moduleName;
    private String moduleTitle;
    private String moduleRouter;
    private String moduleUrl;

    public ModuleLogData() {
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getModuleRouter() {
        return moduleRouter;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public String getModuleUrl() {
        return moduleUrl;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setModuleRouter(String moduleRouter) {
        this.moduleRouter = moduleRouter;
    }

    public void setModuleTitle(String moduleTitle) {
        this.moduleTitle = moduleTitle;
    }

    public void setModuleUrl(String moduleUrl) {
        this.moduleUrl = moduleUrl;
    }

    /**
     * Arguments go in the order name, title, router, URL; because all four are strings, a swapped
     * pair still compiles.
     */
    public ModuleLogData(String moduleName, String moduleTitle, String moduleRouter, String moduleUrl) {
        this.moduleName = moduleName;
        this.moduleTitle = moduleTitle;
        this.moduleRouter = moduleRouter;
        this.moduleUrl = moduleUrl;
    }
}
