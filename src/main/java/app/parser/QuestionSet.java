/*
 * Data holder for a question set: title, description, tags, options, and questions each with text
 * and answers.
 */
package app.parser;

import java.util.List;

public class QuestionSet {
    public String title;
    public String description;
    public List<String> tags;
    public List<Question> questions;
    public List<String> options;

    public static class Question {
        public String text;
        public List<String> answers;
    }
}
