package com.google.firebase.messaging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Cloud Messaging's client (com.google.firebase:firebase-messaging), whose
 * served builds need Google's services and a Firebase configuration. It reaches no push service:
 * it only keeps the topics the app subscribes to.
 */
public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final List<String> topics = new ArrayList<String>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        if (!topics.contains(topic)) {
            topics.add(topic);
        }
    }

    public List<String> getTopics() {
        return topics;
    }
}
