/*
 * Models a menu as linked stages: each stage holds a script run on entry, a map from option text
 * to a handler script, and an optional link back to the stage that opened it. Moving forward or
 * back runs the target stage's entry script and returns that stage.
 */
package data.scripts.utils;

import com.fs.starfarer.api.Script;

import java.util.HashMap;

public class AL_InteractionStage {
    public static class Stage {
        boolean isBaseStage = false;
        Script initScriptToRun = null;
        Stage previousStage = null;
        HashMap<String, Script> handlers = new HashMap<String, Script>();

        public Stage() {
            isBaseStage = true;
        }

        public Stage(Stage previousStage) {
            this.previousStage = previousStage;
        }

        /**
         * Runs the stage's entry script and returns the same stage, so it can be used inline when
         * switching stages.
         */
        public static final Stage convertToStage(Stage stage) {
            return stage.runInitScript();
        }
        
        public void setInitScriptToRun(Script scriptsToRun) {
            initScriptToRun = scriptsToRun;
        }

        public void setHandler(String optionText, Script handler) {
            handlers.put(optionText, handler);
        }

        /**
         * Option texts with no registered handler are ignored.
         */
        public void callHandler(String optionText) {
            if (handlers.containsKey(optionText)) {
                handlers.get(optionText).run();
            }
        }

        public Stage runInitScript() {
            initScriptToRun.run();
            return this;
        }

        /**
         * Runs the earlier stage's entry script before returning it, so the caller only has to
         * swap its current stage reference.
         */
        public Stage back() {
            previousStage.runInitScript();
            return previousStage;
        }

    }
}
