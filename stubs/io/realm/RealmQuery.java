// Stand-in for Realm's io.realm.RealmQuery: conditions on a model's field values (named by their Java field
// names), joined by and() (also implied between two conditions) and or(), with and() binding tighter, and
// grouped by beginGroup()/endGroup(); an optional sort; run against the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private static final String OPEN = "(", CLOSE = ")", AND = "and", OR = "or";

    private final RealmStore store;
    private final Class<E> clazz;
    /** Conditions (Predicate on a row) and the words OPEN, CLOSE, AND, OR, in the order they were added. */
    private final List<Object> tokens = new ArrayList<>();
    private Comparator<Object> order;
    private int position;

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(OPEN);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(CLOSE);
        return this;
    }

    public RealmQuery<E> and() {
        tokens.add(AND);
        return this;
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> RealmStore.same(v, value));
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, long value) {
        // The field's type is not checked here: a String or Boolean field fails with a
        // ClassCastException only when the query runs, while Realm rejects the type mismatch at
        // once.
        return condition(fieldName, v -> v != null && RealmStore.compare(v, value) >= 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return condition(fieldName, v -> v != null && value != null && RealmStore.compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return condition(fieldName, v -> v != null && value != null && RealmStore.compare(v, value) < 0);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Field field = RealmStore.field(clazz, fieldName);
        Comparator<Object> byField = (a, b) -> RealmStore.compare(RealmStore.get(a, field), RealmStore.get(b, field));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, false);
    }

    /** The results are loaded at once here; their change listeners are first told once the caller's thread runs on. */
    public RealmResults<E> findAllAsync() {
        // No Looper is required here, unlike Realm, which throws IllegalStateException for an
        // async query on a thread without one.
        return new RealmResults<>(this, true);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    RealmStore store() {
        return store;
    }

    /** The matching rows as they are now. */
    synchronized List<E> run() {
        position = 0;
        Predicate<Object> filter = tokens.isEmpty() ? row -> true : orExpression();
        if (position != tokens.size()) {
            throw new IllegalStateException("Malformed query: unbalanced groups or a misplaced " + tokens.get(position));
        }
        return store.select(clazz, filter, order);
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        Field field = RealmStore.field(clazz, fieldName);
        tokens.add((Predicate<Object>) row -> test.test(RealmStore.get(row, field)));
        return this;
    }

    private Predicate<Object> orExpression() {
        Predicate<Object> result = andExpression();
        while (position < tokens.size() && tokens.get(position) == OR) {
            position++;
            result = result.or(andExpression());
        }
        return result;
    }

    private Predicate<Object> andExpression() {
        Predicate<Object> result = operand();
        while (position < tokens.size() && tokens.get(position) != OR && tokens.get(position) != CLOSE) {
            if (tokens.get(position) == AND) {
                position++;
            }
            result = result.and(operand());
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Predicate<Object> operand() {
        if (position >= tokens.size()) {
            throw new IllegalStateException("Malformed query: a condition is missing at its end");
        }
        Object token = tokens.get(position++);
        if (token == OPEN) {
            Predicate<Object> group = orExpression();
            if (position >= tokens.size() || tokens.get(position) != CLOSE) {
                throw new IllegalStateException("Malformed query: beginGroup() without endGroup()");
            }
            position++;
            return group;
        }
        if (token instanceof Predicate) {
            return (Predicate<Object>) token;
        }
        throw new IllegalStateException("Malformed query: a condition is missing before " + token);
    }
}
