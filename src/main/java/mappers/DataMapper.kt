package mappers

/**
 * Base of the mappers that turn a response of the network layer into the model its screens read;
 * each mapper declares its own map function.
 */
abstract class DataMapper<From, To>
